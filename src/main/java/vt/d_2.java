/*
 * Identifier with a random value, equal only to another d_2 holding an equal value.
 */
package vt;

public final class d_2 extends b_2 {

	public d_2() {
		super();
	}

	@Override
	public final boolean equals(Object obj) {
		return (obj instanceof d_2) && this.b.equals(((b_2) obj).b);
	}
}
