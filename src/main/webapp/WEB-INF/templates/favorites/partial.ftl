<#-- A user's favorite statuses, shown as the timelines show statuses, paged with method=page. -->
<h2>Favorites of ${(user.displayName!user.foreignKey)?html} (${user.favorites})</h2>
<#include "/home/partial.ftl">
