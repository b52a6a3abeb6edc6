<#-- Heading of a following or followers list (the session's listRefine tells which), then the list. -->
<#escape x as x?html>
<#if Session.listRefine.viewType.following>
<h2>${user.displayName!user.foreignKey} follows ${user.following}</h2>
<p><a href="${app_path}/followers.do?foreignKey=${user.foreignKey?url}">Followers (${user.followers})</a></p>
<#else>
<h2>${user.displayName!user.foreignKey} has ${user.followers} followers</h2>
<p><a href="${app_path}/following.do?foreignKey=${user.foreignKey?url}">Following (${user.following})</a></p>
</#if>
</#escape>
<#include "/friends/content.ftl">
