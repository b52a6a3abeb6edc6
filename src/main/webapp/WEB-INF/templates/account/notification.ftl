<h2>Notification</h2>
<form method="post" action="${app_path}/account/notices.do">
<#include "/common/ticket.ftl">
<p>Replies that people you follow send to others, on your home page:</p>
<#list {"always": "all of them", "friends": "only those to people you follow", "never": "none"} as replies, text>
<p><label><input type="radio" name="replies" value="${replies}"<#if user.repliesType.key == replies> checked</#if>> ${text}</label></p>
</#list>
<p><input type="submit" value="Save"></p>
</form>
