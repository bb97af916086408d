package unnamed;

/** The type of ClientSession.sharedIndex; nothing in the client reads that field or any member of it. */
public class SharedIndex {
}
