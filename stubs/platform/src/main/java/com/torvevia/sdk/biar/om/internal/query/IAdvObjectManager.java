// Stand-in for the platform SDK's object manager that answers repository queries over the objects it holds.
package com.torvevia.sdk.biar.om.internal.query;

import com.torvevia.sdk.biar.om.IManagedObjectIterator;
import com.torvevia.sdk.biar.om.OMException;

public interface IAdvObjectManager
{
    IManagedObjectIterator query(String statement) throws OMException;
}
