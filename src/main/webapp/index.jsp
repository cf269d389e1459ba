<%@ page contentType="text/html; charset=UTF-8" session="false" %><%@ taglib uri="/WEB-INF/garrira.tld" prefix="g" %><!DOCTYPE html PUBLIC "-//W3C//DTD XHTML 1.0 Strict//EN" "http://www.w3.org/TR/xhtml1/DTD/xhtml1-strict.dtd">
<html xmlns="http://www.w3.org/1999/xhtml" lang="en-GB">
<head><title>Metadata search</title></head>
<body>
<h1>Metadata search</h1>
<g:queryBuilder queryUrl="/query" builderUrl="/index.jsp" />
</body>
</html>
