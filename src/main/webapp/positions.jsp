<%@ page trimDirectiveWhitespaces="true" %>
<%-- The next message on the network's positions topic as XML; waits until one arrives. --%>
<%@ include file="bean.jspf" %>
<% holder.getBean().doGet(response); %>
