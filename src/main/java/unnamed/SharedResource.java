package unnamed;

/** The type of ClientSession.sharedResource; nothing in the client reads that field or any member of it. */
public class SharedResource {
}
