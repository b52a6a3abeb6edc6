<#-- The links every page of a signed-in user carries. -->
<#if loginUser??>
<p>
<a href="${app_path}/recent.do">Home</a>
| <a href="${app_path}/statuses/user_timeline.do?foreignKey=${loginUser.foreignKey?url}">Mine</a>
| <a href="${app_path}/statuses/public_timeline.do">Everyone</a>
| <a href="${app_path}/replies.do">Replies</a>
| <a href="${app_path}/favorites.do">Favorites</a>
| <a href="${app_path}/following.do">Following</a>
| <a href="${app_path}/followers.do">Followers</a>
| <a href="${app_path}/direct_messages.do">Direct messages</a>
| <a href="${app_path}/account.do">Account</a>
<#if loginUser.administrator>| <a href="${app_path}/system.do">System</a></#if>
| <a href="${app_path}/root.do?logout=true">Log out</a>
</p>
</#if>
