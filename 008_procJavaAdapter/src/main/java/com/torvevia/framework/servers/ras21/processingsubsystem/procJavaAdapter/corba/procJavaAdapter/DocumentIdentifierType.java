/*
 * Models the IDL enum DocumentIdentifierType as a fixed set of five shared instances, each paired
 * with a public int constant of the same ordinal. Each constructor registers its instance in a
 * static array, so that from_int can turn a wire ordinal back into the same object and ==
 * comparisons work.
 */
package com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter;

import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.IDLEntity;

public final class DocumentIdentifierType
    implements IDLEntity
{

    // Constructors
    protected DocumentIdentifierType(int value)
    {
        // Registers this instance at its own ordinal; from_int relies on the slot being filled.
        values_[value] = this;
        value_ = value;
    }

    // Methods
    public int value()
    {
        return value_;
    }
    
    public static DocumentIdentifierType from_int(int value)
    {
        // Ordinals outside 0..4 throw ArrayIndexOutOfBoundsException, for example from_int(3)
        // returns idTypeCUID but from_int(5) fails.
        return values_[value];
    }

    // Members
    // Must be initialized before the constants below, whose constructors register into it
    private static DocumentIdentifierType[] values_ = new DocumentIdentifierType[5];

    /**
     * The int constants can be used as switch labels, where the instance constants cannot.
     */
    public static final int _idTypeServerSide = 0;

    public static final DocumentIdentifierType idTypeServerSide = new DocumentIdentifierType(0);
    public static final int _idTypeClientSide = 1;

    public static final DocumentIdentifierType idTypeClientSide = new DocumentIdentifierType(1);
    public static final int _idTypeObjectId = 2;

    public static final DocumentIdentifierType idTypeObjectId = new DocumentIdentifierType(2);
    public static final int _idTypeCUID = 3;

    public static final DocumentIdentifierType idTypeCUID = new DocumentIdentifierType(3);
    public static final int _idTypeNewDocument = 4;

    public static final DocumentIdentifierType idTypeNewDocument = new DocumentIdentifierType(4);

    private int value_;
}
