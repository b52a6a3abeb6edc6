<h2>Picture</h2>
<#if user.serverFile??>
<p><img src="${app_path}/downloadFile.do?foreignKey=${user.foreignKey?url('UTF-8')}&amp;size=4" width="${user.serverFile.xlarge.width}" height="${user.serverFile.xlarge.height}" alt="${user.foreignKey?html}"></p>
</#if>
<form method="post" action="${app_path}/account/picture.do" enctype="multipart/form-data">
<#include "/common/ticket.ftl">
<p><label>Image <input type="file" name="file"></label></p>
<p><input type="submit" value="Upload"></p>
</form>
