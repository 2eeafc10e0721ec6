package b.c.a.a.n;

/**
 * Adds no members and behaves exactly like its superclass.
 */
public class e extends b.c.a.a.e.b_2 {
}
