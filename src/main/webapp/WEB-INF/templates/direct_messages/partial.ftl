<#-- The inbox or the sent box (the session's listRefine tells which), each message with its remove control. -->
<#include "/home/macros.ftl">
<#assign sent = Session.listRefine.viewType.sent>
<h2>${sent?string("Sent", "Inbox")}</h2>
<ul>
<#list directMessages![] as m>
<li><#if !sent && m.sender??><a href="${app_path}/statuses/user_timeline.do?foreignKey=${m.sender.foreignKey?url}">${m.sender.foreignKey?html}</a>: </#if>${m.text!?html}
<#if loginUser??><@a.dateFormat date=m.sentTime timeZone=loginUser.timeZone/></#if>
<form method="post" action="${app_path}/direct_messages/remove.do"><#include "/common/ticket.ftl">
<input type="hidden" name="directMessageId" value="${m.directMessageId?c}"><#if sent><input type="hidden" name="sent" value="true"></#if><input type="submit" value="Remove"></form>
</li>
</#list>
</ul>
<#assign pager = app_path + "/direct_messages" + sent?string("/sent", "") + ".do?method=page&amp;page=">
<p><#if Session.listRefine.page gt 0><a href="${pager}${(Session.listRefine.page - 1)?c}">Newer</a></#if>
<#if nextPage!false><a href="${pager}${(Session.listRefine.page + 1)?c}">Older</a></#if></p>
