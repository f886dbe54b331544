package model;

/**
 * What the backend is told when the messaging token changes: the token it replaces ("" for none),
 * the new one, the app's code and the territory code.
 */
public class TokenRegistration {

	private final String oldToken;
	private final String newToken;
	private final String appCode;
	private final String territoryCode;

	public TokenRegistration(String oldToken, String newToken, String appCode, String territoryCode) {
		this.oldToken = oldToken;
		this.newToken = newToken;
		this.appCode = appCode;
		this.territoryCode = territoryCode;
	}

	public String getOldToken() {
		return oldToken;
	}

	public String getNewToken() {
		return newToken;
	}

	public String getAppCode() {
		return appCode;
	}

	public String getTerritoryCode() {
		return territoryCode;
	}
}
