package com.torvevia.framework.dependency.dm.internal;

import com.torvevia.sdk.plugin.desktop.dependencyrule.IDependencyRule;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;

import java.util.Collection;
import java.util.Set;

/**
 * The interface to provide functions used by rule related operations
 */
interface IRuleManager
{
	/**
	 * Comma-separated form of the same two property sets as
	 * IRepositoryManager.DEFAULT_QUERY_PROPS.
	 */
	String DEFAULT_RULE_QUERY_PROPS = "static, relationships";
	/**
	 * Get rules which are bound to the specified info object
	 *
	 * @param inObj - source object
	 * @return collection of rules
	 * @throws SDKException
	 */
	Collection<IDependencyRule> getRules(IInfoObject inObj) throws SDKException;

	/**
	 * Looks rules up by dependency type instead of an info object.
	 */
	Collection<IDependencyRule> getRules(int dependencyType) throws SDKException;
	
	/**
	 * Get all rules as collection
	 *
	 * @return collection of rules
	 */
	Collection<Integer> getRules();

	/**
	 * Check whether there is property based rule
	 *
	 * @return true if there is, otherwise false
	 */
	boolean hasPropertyBasedRule();

	/**
	 * Check whether there is relationship based rule
	 *
	 * @return true if there is, otherwise false
	 */
	boolean hasRelationshipBasedRule();

	/**
	 * Check whether there is custom based rule
	 *
	 * @return true if there is, otherwise false
	 */
	boolean hasCustomBasedRule();

	/**
	 * Check whether there is security based rule
	 *
	 * @return true if there is, otherwise false
	 */
	boolean hasSecurityBasedRule();

	/**
	 * Get explicitly queried properties from rule
	 *
	 * @return set of properties
	 */
	Set<String> getExplicitQueryProperties();

	/**
	 * Get rule object by specified cuid
	 *
	 * @param cuid
	 * @return IDependencyRule instance
	 */
	IDependencyRule getRuleObject(String cuid);
	
	/**
	 * Numeric-id counterpart of getRuleObject(String).
	 */
	IDependencyRule getRuleObject(int ruleId);
	
	/**
	 * Get the relationship info object of the specified rule
	 * @param rule
	 * @return the relationship info object
	 */
	IInfoObject getRelationshipObject(IDependencyRule rule) throws SDKException;
}
