/*
 * Identifier equal only to another c_2 holding an equal value.
 */
package vt;

public final class c_2 extends b_2 {

	public c_2(String value) {
		super(value);
	}

	@Override
	public final boolean equals(Object obj) {
		return (obj instanceof c_2) && b.equals(((c_2)obj).b);
	}

}
