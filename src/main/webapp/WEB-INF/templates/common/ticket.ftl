<input type="hidden" name="csrf_ticket" value="${(Session.csrf_ticket)!""}">
