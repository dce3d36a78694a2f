// Stand-in for the Facebook SDK's DefaultAudience: who sees what the app publishes.
package com.facebook.login;

public enum DefaultAudience
{
	FRIENDS, ONLY_ME, EVERYONE
}
