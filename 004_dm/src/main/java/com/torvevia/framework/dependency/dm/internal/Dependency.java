/*
 * Records which kinds of rule link two objects, as bits in one int.
 */
package com.torvevia.framework.dependency.dm.internal;

import com.torvevia.framework.dependency.dm.IDependency;

class Dependency implements IDependency
{
    // bit set of dependency types, one bit per type number
    private int m_types = 0;

    Dependency()
    {
        
    }

    @Override
	public boolean isSecurityBased()	{	return (m_types & 8) != 0;	}
    
    public void setDependencyType(int dkType)
    {
    	// Type n sets bit n: 0 relationship, 1 property, 2 custom, 3 security. For example,
    	// setDependencyType(1) gives 2, so isPropertyBased returns true. Repeated calls
    	// accumulate.
    	m_types |= 1 << dkType;
    }
    
    
	@Override
	public boolean isPropertyBased()
	{
		return (m_types & 2) != 0;
	}

	@Override
	public boolean isRelationshipBased()
	{
		return (m_types & 1) != 0;
	}

	@Override
	public boolean isCustomBased()
	{
		return (m_types & 4) != 0;
	}

}
