package com.calbedor.plugin.uchuang.bean;

/**
 * result is an AuthorResultEntitiy, not a UserInfoEntity, and stays null until set.
 */
public class UserInfoResultEntitiy extends BaseBean{
	private AuthorResultEntitiy result;

	/**
	 * @return the result
	 */
	public AuthorResultEntitiy getResult() {
		return result;
	}

	/**
	 * @param result the result to set
	 */
	public void setResult(AuthorResultEntitiy result) {
		this.result = result;
	}
}
