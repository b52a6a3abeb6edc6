<h2>Design</h2>
<p>There is nothing to set here.</p>
