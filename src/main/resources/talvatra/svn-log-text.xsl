<?xml version="1.0" encoding="UTF-8"?>
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:output method="text" encoding="UTF-8"/>
	<xsl:template match="/log">
		<xsl:for-each select="logentry">
			<xsl:text>r</xsl:text><xsl:value-of select="@revision"/><xsl:text> | </xsl:text><xsl:value-of select="author"/><xsl:text> | </xsl:text><xsl:value-of select="date"/><xsl:text>&#10;</xsl:text>
			<xsl:for-each select="paths/path"><xsl:text>   </xsl:text><xsl:value-of select="@action"/><xsl:text> </xsl:text><xsl:value-of select="."/><xsl:text>&#10;</xsl:text></xsl:for-each>
			<xsl:value-of select="msg"/><xsl:text>&#10;&#10;</xsl:text>
		</xsl:for-each>
	</xsl:template>
</xsl:stylesheet>
