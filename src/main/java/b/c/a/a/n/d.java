package b.c.a.a.n;

/**
 * Adds no members and behaves exactly like its superclass.
 */
public class d extends b.c.a.a.e.e.a_2 {
}
