/*
 * Carries no fields, so only its class conveys meaning.
 */
package me.welrorio.recruit.post.event;

public class RefreshPostList {
	
}
