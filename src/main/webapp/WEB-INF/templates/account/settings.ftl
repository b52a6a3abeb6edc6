<h2>Settings</h2>
<form method="post" action="${app_path}/account/settings.do">
<#include "/common/ticket.ftl">
<p><label>Name <input type="text" name="displayName" value="${(user.displayName!"")?html}"></label></p>
<p><label>Account <input type="text" name="foreignKey" value="${user.foreignKey?html}"></label></p>
<p><label>Email <input type="text" name="email" value="${(user.email!"")?html}"></label></p>
<p><label>Time zone <input type="text" name="timeZoneId" value="${user.timeZoneId?html}"></label></p>
<p><label>Location <input type="text" name="location" value="${(user.location!"")?html}"></label></p>
<p><label>Description <textarea name="description">${(user.description!"")?html}</textarea></label></p>
<p><input type="submit" value="Save"></p>
</form>
<form method="post" action="${app_path}/account/conflictForeignKey.do">
<#include "/common/ticket.ftl">
<p><label>Is this account taken? <input type="text" name="foreignKey"></label> <input type="submit" value="Check"></p>
</form>
