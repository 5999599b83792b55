// Stand-in for the platform SDK's information on the logged-on user: the user's preferred locale.
package com.crystaldecisions.sdk.occa.security;

import java.util.Locale;

public interface IUserInfo
{
    Locale getLocale();
}
