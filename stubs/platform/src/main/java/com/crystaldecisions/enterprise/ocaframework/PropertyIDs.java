// Stand-in for the platform's OCA property-id constants: the same ids as the SDK's PropertyIDs.
package com.crystaldecisions.enterprise.ocaframework;

public class PropertyIDs
{
    public static final Integer SI_TOTAL = com.crystaldecisions.sdk.properties.internal.PropertyIDs.SI_TOTAL;
}
