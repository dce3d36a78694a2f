// Stand-in for the game's anti-cheat client, which no registry serves: its cookie for a key is the
// hex SHA-256 of the key and the user info, so another key or another user gives another cookie.
package com.wellbia.xigncode;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class XigncodeClient
{
	private static final XigncodeClient instance = new XigncodeClient();

	private String userInfo = "";

	public static XigncodeClient getInstance()
	{
		return instance;
	}

	public void setUserInfo(String userInfo)
	{
		this.userInfo = userInfo;
	}

	public String getCookie(String key)
	{
		try
		{
			byte[] digest = MessageDigest.getInstance("SHA-256").digest((key + "\n" + userInfo).getBytes(StandardCharsets.UTF_8));
			StringBuilder cookie = new StringBuilder();
			for (byte b : digest)
			{
				cookie.append(String.format("%02x", b));
			}
			return cookie.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
