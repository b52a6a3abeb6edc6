<#-- Shared by the status pages. Status bodies go through AutoFormatTag and times through DateFormatTag. -->
<#assign a = JspTaglibs["/WEB-INF/almedor.tld"]>
<#-- One status: sender, body, time (a link to the status) and the signed-in user's controls. -->
<#macro statusItem s>
<#local show = app_path + "/statuses/show.do?statusId=" + s.statusId?c>
<li><#if s.sender??><a href="${app_path}/statuses/user_timeline.do?foreignKey=${s.sender.foreignKey?url}">${s.sender.foreignKey?html}</a>:</#if> <@a.autoFormat data=s.body url=show/> <a href="${show}"><#if loginUser??><@a.dateFormat date=s.sentTime timeZone=loginUser.timeZone/><#else><@a.dateFormat date=s.sentTime/></#if></a>
<#if s.referenceSender?? && s.referenceId gt 0><a href="${app_path}/statuses/show.do?statusId=${s.referenceId?c}">in reply to ${s.referenceSender.foreignKey?html}</a></#if>
<#if loginUser??>
<form method="post" action="${app_path}/favorites/${s.favorite???string("remove", "create")}.do"><#include "/common/ticket.ftl">
<input type="hidden" name="statusId" value="${s.statusId?c}"><input type="submit" value="${s.favorite???string("Unfavorite", "Favorite")}"></form>
<#if s.senderId == loginUser.userId>
<form method="post" action="${app_path}/statuses/remove.do"><#include "/common/ticket.ftl">
<input type="hidden" name="statusId" value="${s.statusId?c}"><input type="submit" value="Remove"></form>
</#if>
</#if>
</li>
</#macro>
<#-- The statuses of the page and a link to its next page (method=page). -->
<#macro statusList>
<ul>
<#list statuses![] as s><@statusItem s/></#list>
</ul>
<#if nextPage!false><p><a href="${app_path}${Request["javax.servlet.forward.servlet_path"]}?<#if user??>foreignKey=${user.foreignKey?url}&amp;</#if>method=page&amp;page=${Session.listRefine.page + 1}">Next page</a></p></#if>
</#macro>
<#-- A user's counters and links, a follow control for the signed-in user, and the users they follow. -->
<#macro profile u>
<#local fk = u.foreignKey?url>
<h2>${(u.displayName!u.foreignKey)?html} (${u.foreignKey?html})</h2>
<p>Statuses ${u.statuses}, following ${u.following}, followers ${u.followers}, favorites ${u.favorites}</p>
<p><a href="${app_path}/statuses/user_timeline.do?foreignKey=${fk}">Statuses</a>
| <a href="${app_path}/with_friends.do?foreignKey=${fk}">With friends</a>
| <a href="${app_path}/statuses/friends_timeline.do?foreignKey=${fk}">Friends timeline</a>
| <a href="${app_path}/previous.do?foreignKey=${fk}">Previous</a>
| <a href="${app_path}/statuses/user_timeline.do?foreignKey=${fk}&amp;format=rss">RSS</a>
| <a href="${app_path}/statuses/user_timeline.do?foreignKey=${fk}&amp;format=atom">Atom</a>
<#if loginUser?? && loginUser.userId == u.userId>| <a href="${app_path}/account/archive.do">Archive</a></#if></p>
<#if loginUser?? && loginUser.userId != u.userId && following??>
<form method="post" action="${app_path}/friendships/${following?string("remove", "create")}.do"><#include "/common/ticket.ftl">
<input type="hidden" name="foreignKey" value="${u.foreignKey?html}"><input type="submit" value="${following?string("Unfollow", "Follow")}"></form>
</#if>
<h3>Following</h3>
<ul>
<#list friendships![] as f><#if f.passive??><li><a href="${app_path}/statuses/user_timeline.do?foreignKey=${f.passive.foreignKey?url}">${f.passive.foreignKey?html}</a></li></#if></#list>
</ul>
<#if viewAllFollowing!false><p><a href="${app_path}/following.do?foreignKey=${fk}">View all</a></p></#if>
</#macro>
