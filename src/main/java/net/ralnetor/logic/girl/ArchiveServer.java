/*
 * Declares an empty public class with no fields or methods.
 */
package net.ralnetor.logic.girl;

public class ArchiveServer {
}
