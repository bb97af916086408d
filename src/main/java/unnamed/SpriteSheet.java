package unnamed;

/** The type of MenuAction.spriteSheet; nothing in the client reads that field or any member of it. */
public class SpriteSheet {
}
