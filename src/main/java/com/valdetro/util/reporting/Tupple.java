/*
 * Holds two values of any types as public, changeable fields.
 */
package com.valdetro.util.reporting;

public class Tupple<T1, T2> {

	public T1 Item1;
	public T2 Item2;

	public Tupple(T1 item1, T2 item2) {
		Item1 = item1;
		Item2 = item2;
	}
}
