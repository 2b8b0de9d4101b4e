<?xml version="1.0" encoding="UTF-8"?>
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:output method="html" encoding="UTF-8"/>
	<xsl:template match="/log">
		<html>
			<head><title>Log</title></head>
			<body>
				<table border="1">
					<tr><th>Revision</th><th>Author</th><th>Date</th><th>Message</th><th>Paths</th></tr>
					<xsl:for-each select="logentry">
						<tr>
							<td><xsl:value-of select="@revision"/></td>
							<td><xsl:value-of select="author"/></td>
							<td><xsl:value-of select="date"/></td>
							<td><pre><xsl:value-of select="msg"/></pre></td>
							<td><xsl:for-each select="paths/path"><xsl:value-of select="@action"/><xsl:text> </xsl:text><xsl:value-of select="."/><br/></xsl:for-each></td>
						</tr>
					</xsl:for-each>
				</table>
			</body>
		</html>
	</xsl:template>
</xsl:stylesheet>
