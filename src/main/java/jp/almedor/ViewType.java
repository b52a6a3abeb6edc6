package jp.almedor;

/**
 * The list a page shows, kept in the session's list refinement so that paging stays within one
 * list. The id also starts the feed messages' keys (id + ".feed.title" and so on).
 */
public enum ViewType {

	PUBLIC_TIMELINE("public_timeline"),
	FRIENDS_TIMELINE("friends_timeline"),
	USER_TIMELINE("user_timeline"),
	WITH_FRIENDS("with_friends"),
	PREVIOUS("previous"),
	ARCHIVE("archive"),
	RECENT("recent"),
	REPLIES("replies"),
	FAVORITES("favorites"),
	FOLLOWING("following"),
	FOLLOWERS("followers"),
	INBOX("inbox"),
	SENT("sent");

	/** 識別子 **/
	String id_;

	ViewType(String id) {
		id_ = id;
	}

	public String getId() {
		return id_;
	}

	public boolean isPublicTimeline() {
		return this == PUBLIC_TIMELINE;
	}

	public boolean isFriendsTimeline() {
		return this == FRIENDS_TIMELINE;
	}

	public boolean isUserTimeline() {
		return this == USER_TIMELINE;
	}

	public boolean isWithFriends() {
		return this == WITH_FRIENDS;
	}

	public boolean isPrevious() {
		return this == PREVIOUS;
	}

	public boolean isArchive() {
		return this == ARCHIVE;
	}

	public boolean isRecent() {
		return this == RECENT;
	}

	public boolean isReplies() {
		return this == REPLIES;
	}

	public boolean isFavorites() {
		return this == FAVORITES;
	}

	public boolean isFollowing() {
		return this == FOLLOWING;
	}

	public boolean isFollowers() {
		return this == FOLLOWERS;
	}

	public boolean isInbox() {
		return this == INBOX;
	}

	public boolean isSent() {
		return this == SENT;
	}

	/**
	 * Returns the type with this id, or null when none has it (null included).
	 */
	public static ViewType find(String id) {
		for (ViewType type : values()) {
			if (type.id_.equals(id)) {
				return type;
			}
		}
		return null;
	}
}
