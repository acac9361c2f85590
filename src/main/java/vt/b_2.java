/*
 * String-valued identifier whose value b drives comparison, equality, hashing, toString and the
 * quoted form from f(). The value is either passed in and checked by zt.c_2.a, or built from 32
 * bytes drawn from the shared SecureRandom. Subclasses narrow equals to their own class.
 */
package vt;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import qz.h_2;

public class b_2 implements Serializable, Comparable, qz.b_2 {

	public static final SecureRandom c = new SecureRandom();

	public final String b;

	/**
	 * Collects each non-null identifier's value in iteration order, so [p, null, q] gives [p, q];
	 * a null collection gives an empty list.
	 */
	public static List<String> b(Collection<? extends b_2> identifiers)
	{
		if (identifiers == null) {
			return Collections.emptyList();
		}

		List<String> stringList = new ArrayList<>(identifiers.size());
		for (b_2 identifier: identifiers)
		{
			if (identifier != null)
			{
				stringList.add(identifier.b);
			}
		}

		return stringList;
	}

	public b_2(String value)
	{
		if (zt.c_2.a(value))
		{
			throw new IllegalArgumentException("The value must not be null or empty string");
		}
		this.b = value;
	}

	public b_2()
	{
		byte[] guid = new byte[32];
		b_2.c.nextBytes(guid);

		b = mt.c_2.d(guid).b;
	}

	/**
	 * Orders identifiers by their values' natural String order; an obj that is not a b_2 makes the
	 * cast throw ClassCastException.
	 */
	@Override
	public final int compareTo(Object obj) {
		return this.b.compareTo(((b_2) obj).b);
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj) return true;
		if (null == obj || getClass() != obj.getClass()) return false;
		b_2 objId = (b_2) obj;

		return this.b == null ? objId.b == null : this.b.equals(objId.b);
	}

	@Override
	public String f() {
		// The result is the value as written by h_2.a.d.a into the builder, wrapped in double
		// quotes.
		StringBuilder builder = new StringBuilder("\"");
		String value = this.b;
		String escaped;
		if (value == null) {
			escaped = null;
		} else {
			StringBuilder escapedBuilder = new StringBuilder();
			h_2.a.d.a(value, escapedBuilder);
			escaped = escapedBuilder.toString();
		}
		return builder.append(escaped).append('"').toString();
	}

	@Override
	public final int hashCode() {
		// Equal values give equal hashes, matching equals; a null value hashes to 0.
		return b != null ? b.hashCode() : 0;
	}

	@NonNull
	@Override
	public final String toString() {
		return b;
	}
}
