<%@ page contentType="text/plain; charset=UTF-8" session="false" %><%@ taglib uri="/WEB-INF/garrira.tld" prefix="g" %><g:queryResult mode="1" extended="true" />
