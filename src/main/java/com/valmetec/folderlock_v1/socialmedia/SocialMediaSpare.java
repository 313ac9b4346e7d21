/*
 * Declares an abstract class with no members, so it holds no state.
 */
package com.valmetec.folderlock_v1.socialmedia;

public abstract class SocialMediaSpare
{
}
