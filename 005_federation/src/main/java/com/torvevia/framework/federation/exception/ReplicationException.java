/*
 * Defines the failures raised during replication as nested subclasses of one base exception,
 * grouped by the area that raises them: manifests, locking, communication, refresh, conflict
 * resolution and master/slave package, unpackage and commit steps. Each subclass decides which
 * strings go into the array handed to the library base class and whether an underlying exception
 * is kept as the cause. The wrapping subclasses pass an empty array and the cause, while the
 * others pass their arguments and a null cause.
 */
package com.torvevia.framework.federation.exception;

import com.crystaldecisions.celib.exception.AbstractException;

/**
 * A general exception class for Replication classes
 *
 */
public class ReplicationException extends AbstractException
{

// Manifests
	public static class NoSuchManifest extends ReplicationException
	{
		public NoSuchManifest (String manifestCUID)
		{
			// The CUID becomes the only element of the array, so a null CUID is stored as a null
			// element rather than an empty array.
			super(new String[] {manifestCUID}, null);
		}
	}

	public static class EmptyManifest extends ReplicationException
	{
		public EmptyManifest ()
		{
			// An empty array, not null, is passed, so the base class always receives an array.
			super(new String[] {}, null);
		}
	}

// Replication:
	public static class MissingReplication extends ReplicationException
	{
		public MissingReplication ()
		{
			super(new String[] {}, null);
		}
	}

// Lock:
	public static class ReplicationLockExists extends ReplicationException
	{
		public ReplicationLockExists ()
		{
			super(new String[] {}, null);
		}
	}

// Communication:
	public static class DSWSExceptionWrapper extends ReplicationException
	{
		// The cause message is used if present, otherwise the message.
		public DSWSExceptionWrapper(String causeMessage, String message)
		{
			// The array always has exactly one element. If both arguments are null, that element
			// is null; with ("timeout", "failed") it holds "timeout".
			super((new String[] {(causeMessage != null) ? causeMessage : message}), null);
		}
	}

	public static class CommunicationException extends ReplicationException
	{
		public CommunicationException (Exception cause)
		{
			// Only the cause carries detail here; no strings are supplied.
			super(new String[] {}, cause);
		}
	}

    public static class SlaveSDKException extends ReplicationException
    {
        public SlaveSDKException (Exception cause)
        {
            super(new String[] {}, cause);
        }
    }

    public static class SlavePackageException extends ReplicationException
    {
        public SlavePackageException (Exception cause)
        {
            super(new String[] {}, cause);
        }
    }

    public static class SlaveUnpackageException extends ReplicationException
    {
        public SlaveUnpackageException (Exception cause)
        {
            super(new String[] {}, cause);
        }
    }

	public static class SlaveCommitException extends ReplicationException
    {
        public SlaveCommitException (Exception cause)
        {
            super(new String[] {}, cause);
        }
    }

// RefreshStrategy
	public static class FilterExcludesEverything extends ReplicationException
	{
		public FilterExcludesEverything()
		{
			super(new String[] {}, null);
		}
	}

    public static class InvalidRefreshMode extends ReplicationException
    {
        public InvalidRefreshMode(int mode)
        {
            // The mode is stored as its decimal text, so a mode of -1 gives the single element
            // "-1".
            super(new String[] {String.valueOf(mode)}, null);
        }
    }
	public static class NoRefreshObjects extends ReplicationException
	{
		public NoRefreshObjects ()
		{
			super(new String[] {}, null);
		}
	}

// ConflictResolution
    public static class InvalidConflictResolutionMode extends ReplicationException
    {
        public InvalidConflictResolutionMode(int mode)
        {
            super(new String[] {String.valueOf(mode)}, null);
        }
    }

    public static class ConflictResolutionContradictsRefreshMode extends ReplicationException
    {
        public ConflictResolutionContradictsRefreshMode(int resolution, int refresh)
        {
            // The arguments are stored refresh first, then resolution, the reverse of the
            // parameter order: resolution 2 and refresh 1 give {"1", "2"}.
            super(new String[] {String.valueOf(refresh), String.valueOf(resolution)}, null);
        }
    }

// Federation:
	public static class MasterSDKException extends ReplicationException
	{
		public MasterSDKException (Exception cause)
		{
			// The cause is kept and the array left empty.
			super(new String[] {}, cause);
		}
	}
	public static class ReplicatingFromSlaveException extends ReplicationException
	{
		public ReplicatingFromSlaveException()
		{
			super(new String[] {}, null);
		}
	}

	public static class MasterPackageException extends ReplicationException
    {
        public MasterPackageException (Exception cause)
        {
            super(new String[] {}, cause);
        }
    }

	public static class MasterUnpackageException extends ReplicationException
    {
        public MasterUnpackageException (Exception cause)
        {
            super(new String[] {}, cause);
        }
    }

	public static class MasterCommitException extends ReplicationException
    {
        public MasterCommitException (Exception cause)
        {
            super(new String[] {}, cause);
        }
    }

	public static class Unexpected extends ReplicationException
	{
		public Unexpected (String message)
		{
			// This form carries only the text and a null cause.
			super(new String[] {message}, null);
		}

		public Unexpected (Exception cause)
		{
			// This form carries only the cause, with an empty array, so the two constructors never
			// fill both.
			super(new String[] {}, cause);
		}
	}

    /**
     * Constructor for ReplicationException.
     * @param message
     * @param cause
     */
    public ReplicationException(String[] message, Exception cause)
    {
        // The array and cause go to the base class unchanged, so subclasses rely on it alone to
        // keep them.
        super(message, cause);
    }
}
