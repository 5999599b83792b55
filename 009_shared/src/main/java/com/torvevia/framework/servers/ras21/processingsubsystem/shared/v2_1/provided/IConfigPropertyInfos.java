/*
 * Declares an indexed collection of configuration property descriptions, filled with add and
 * emptied with clear, which can also create a new description from a property key.
 */
package com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided;

public interface IConfigPropertyInfos
{
	void add(
		IConfigPropertyInfo configPropertyInfo);

	void clear();

	int size();

	IConfigPropertyInfo getConfigPropertyInfo(
		int index);
   
    // -------------- New config property info factory method -----------------------------
	IConfigPropertyInfo newConfigPropertyInfo(String propertyKey);



}
