<%@ page trimDirectiveWhitespaces="true" %>
<%-- The network's stations and centre as XML; an unknown network answers no stations. --%>
<%@ include file="bean.jspf" %>
<% holder.getBean().getStationNames(request.getParameter("network"), response); %>
