package net.ralnetor.logic.player;

public class PlayerMp4 {
}
