// Stand-in for the Facebook SDK's LoginResult: a login that succeeded.
package com.facebook.login;

public class LoginResult
{
}
