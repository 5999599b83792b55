/*
 * Represents a three-valued IDL enumeration as a class with one shared instance per ordinal, so
 * instances can be compared with ==.
 */
package com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter;

import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.IDLEntity;

public final class InputChangeFrequency
	implements IDLEntity
{
	/**
	 * Declared before the constants so that it exists when their constructors run; if it were
	 * moved below them, the constructor's store would hit a null array.
	 */
	private static InputChangeFrequency[] values_ = new InputChangeFrequency[3];
	private int value_;

	public static final int _inputFreqNeverChanges = 0;
	public static final InputChangeFrequency inputFreqNeverChanges = new InputChangeFrequency(_inputFreqNeverChanges);

	public static final int _inputFreqSometimesChanges = 1;
	public static final InputChangeFrequency inputFreqSometimesChanges = new InputChangeFrequency(_inputFreqSometimesChanges);

	public static final int _inputFreqAlwaysChanges = 2;
	public static final InputChangeFrequency inputFreqAlwaysChanges = new InputChangeFrequency(_inputFreqAlwaysChanges);


	public int value ()
	{
		return value_;
	}

	public static InputChangeFrequency from_int (int value)
	{
		// Returns the registered instance, so 1 gives inputFreqSometimesChanges; any value outside
		// 0 to 2 throws ArrayIndexOutOfBoundsException.
		return values_[value];
	}

	protected InputChangeFrequency (int value)
	{
		// Registering each instance by its ordinal is what lets from_int return this exact
		// instance.
		values_[value] = this;
		value_ = value;
	}
}
