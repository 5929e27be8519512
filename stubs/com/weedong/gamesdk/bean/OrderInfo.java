/*
 * Stand-in for the Weedong game SDK's order answer.
 */
package com.weedong.gamesdk.bean;

public class OrderInfo {
}
