<h2>Password</h2>
<form method="post" action="${app_path}/account/password.do">
<#include "/common/ticket.ftl">
<p><label>New password <input type="password" name="password"></label></p>
<p><label>Again <input type="password" name="confirmation"></label></p>
<p><input type="submit" value="Change"></p>
</form>
