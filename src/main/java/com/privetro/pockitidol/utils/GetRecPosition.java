/*
 * Lets a caller store an integer position on an object and read it back.
 */
package com.privetro.pockitidol.utils;

public interface GetRecPosition {
	void setPosition(int position);

	int getPosition();
}
