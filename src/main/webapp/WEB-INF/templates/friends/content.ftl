<#-- The rows of a following or followers list: each user with the signed-in user's controls, and paging. -->
<#escape x as x?html>
<#assign followingView = Session.listRefine.viewType.following>
<#if friendships?? && friendships?size gt 0>
<ul>
<#list friendships as f>
<#if followingView><#assign other = f.passive><#else><#assign other = f.active></#if>
<li><a href="${app_path}/statuses/user_timeline.do?foreignKey=${other.foreignKey?url}">${other.displayName!other.foreignKey}</a> (${other.foreignKey})<#if f.follower??> follows you</#if>
<#if loginUser?? && other.userId != loginUser.userId>
<#if f.following??>
<form method="post" action="${app_path}/friendships/remove.do"><input type="hidden" name="foreignKey" value="${other.foreignKey}"><#include "/common/ticket.ftl"><input type="submit" value="Unfollow"></form>
<#if f.following.notify>
<form method="post" action="${app_path}/friendships/leave.do"><input type="hidden" name="foreignKey" value="${other.foreignKey}"><#include "/common/ticket.ftl"><input type="submit" value="IM notice off"></form>
<#else>
<form method="post" action="${app_path}/friendships/follow.do"><input type="hidden" name="foreignKey" value="${other.foreignKey}"><#include "/common/ticket.ftl"><input type="submit" value="IM notice on"></form>
</#if>
<#else>
<form method="post" action="${app_path}/friendships/create.do"><input type="hidden" name="foreignKey" value="${other.foreignKey}"><#include "/common/ticket.ftl"><input type="submit" value="Follow"></form>
</#if>
</#if>
</li>
</#list>
</ul>
<#else>
<p>Nobody yet.</p>
</#if>
<#assign page = Session.listRefine.page>
<#assign pager = app_path + "/" + followingView?string("following", "followers") + ".do?foreignKey=" + user.foreignKey?url + "&method=page&page=">
<p><#if page gt 0><a href="${pager}${(page - 1)?c}">Newer</a></#if>
<#if nextPage!false><a href="${pager}${(page + 1)?c}">Older</a></#if></p>
</#escape>
