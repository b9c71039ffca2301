<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="fum" uri="/largefileupload" %>
<!DOCTYPE html>
<html>
<head><title>Large file upload</title></head>
<body>
<fum:dms ctx="${pageContext.request.contextPath}" baseControllerPath="/fum" />
</body>
</html>
