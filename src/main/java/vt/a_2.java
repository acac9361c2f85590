/*
 * Identifier equal only to another a_2 holding an equal value.
 */
package vt;

public final class a_2 extends b_2 {

	public a_2(String value) {
		super(value);
	}

	@Override
	public final boolean equals(Object obj) {
		return (obj instanceof a_2) && this.b.equals(((b_2) obj).b);
	}
}
