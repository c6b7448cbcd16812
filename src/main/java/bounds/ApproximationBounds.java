/*
 * Holds two fixed references, lower and upper, either of which may be null, with value semantics:
 * equals compares both through k.a, and the hash is lower's hash times 31 plus upper's, with null
 * counting as 0.
 */
package bounds;

import Z4.k;

public final class ApproximationBounds {

  public final Object lower;
  public final Object upper;

  public ApproximationBounds(Object obj1, Object obj2) {
    this.lower = obj1;
    this.upper = obj2;
  }

  public final boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof ApproximationBounds)) {
      return false;
    }
    ApproximationBounds other = (ApproximationBounds) obj;
    Object otherLower = other.lower;
    if (!k.a(this.lower, otherLower)) {
      return false;
    }
    return k.a(this.upper, other.upper);
  }

  public final int hashCode() {
    Object lower = this.lower;
    Object upper = this.upper;
    // Example: lower hashing to 2 and a null upper give 62.
    return (lower == null ? 0 : lower.hashCode()) * 31 + (upper != null ? upper.hashCode() : 0);
  }

  public final String toString() {
    return "ApproximationBounds(lower=" + this.lower + ", upper=" + this.upper + ")";
  }
}
