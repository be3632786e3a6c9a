/*
 * One-method predicate that reports whether a condition currently holds.
 */
package auth;

public interface ReadinessCondition {
    boolean isSatisfied();
}
