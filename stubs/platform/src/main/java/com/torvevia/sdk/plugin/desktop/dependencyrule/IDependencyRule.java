// Stand-in for the platform SDK's dependency rule object (kind DependencyRule).
package com.torvevia.sdk.plugin.desktop.dependencyrule;

import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import java.util.List;

public interface IDependencyRule extends IInfoObject
{
    /** Kind of object the rule applies to; null or empty: any kind. */
    String getApplicableDependentKind();

    /** Kind of dependee the rule accepts; null: any kind. */
    String getApplicableDependeeKind();

    List<String> getExcludedDependentKinds();

    /** Property whose value names the dependent (reverse lookup); null if none. */
    String getQueryProperty();

    /** Properties holding the dependees; may be dotted bag paths. */
    List<String> getPropertyNames();

    /** 0 relationship, 1 property, 2 custom, 3 security. */
    int getDependencyType();

    /** Condition added to the reverse-lookup query; null if none. */
    String getFilter();

    /** Base id name of the items of a collection property; null: items at 1..n. */
    String getBasePropertyName();

    /** Whether each property is an array bag of dependees. */
    boolean isCollection();

    int getRuleStartVersion();

    /** First content version the rule no longer applies to; 0: open. */
    int getRuleEndVersion();

    IUsingRelationships getRelationships();
}
