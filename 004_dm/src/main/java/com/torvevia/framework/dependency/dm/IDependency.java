package com.torvevia.framework.dependency.dm;

/**
 * This interface is interrogable interface by users of this SDK.
 * It tells on which kind of rule a dependency between two objects is based.
 */
public interface IDependency
{
	/**
	 * Whether the dependency is based on the security.
	 * 
	 * @return true if the dependency is based on security, otherwise false.
	 */
	public boolean isSecurityBased();
	
	/**
	 * Whether the dependency is based on the property
	 * 
	 * @return true if the dependency is based on the property, otherwise false.
	 */
	public boolean isPropertyBased();
	
	/**
	 * Whether the dependency is based on the relationship
	 * 
	 * @return true if the dependency is based on the relationship, otherwise false.
	 */
	public boolean isRelationshipBased();
	
	/**
	 * Whether the dependency is based on the custom implementation 
	 * via "dependencyfinder" extension element.
	 * 
	 * @return true if the dependency is based on the custom implementation, otherwise false.
	 */
	public boolean isCustomBased();
}
