<%@ page trimDirectiveWhitespaces="true" %>
<%-- The network's stations and centre as XML; an unknown network answers nothing. --%>
<%@ include file="bean.jspf" %>
<% holder.getBean().getStationNames(request.getParameter("network"), response); %>
