CREATE TABLE EotResultViewDefinition(Id INTEGER PRIMARY KEY, DataSetId INTEGER, ParentHnd INTEGER, ResultViewType VARCHAR,
  Description VARCHAR, Category VARCHAR, SqlCommand VARCHAR, ExternalReportCommandLine VARCHAR, Active BOOLEAN,
  Handle INTEGER, Name VARCHAR, CountQuery VARCHAR DEFAULT '');
CREATE TABLE EotResultNode(Id INTEGER PRIMARY KEY, DataSetId INTEGER, ParentHnd INTEGER, ViewDefinition INTEGER,
  Description VARCHAR, ResultState VARCHAR, Active BOOLEAN, Handle INTEGER, Name VARCHAR);
CREATE TABLE EotResultNodeParam(Id INTEGER PRIMARY KEY, ParentHnd INTEGER, Name VARCHAR, ParamValue VARCHAR);
CREATE TABLE EotResultIterations(Id INTEGER PRIMARY KEY, DataSetId INTEGER, ParentHnd INTEGER, DbFileName VARCHAR);
CREATE TABLE DataSet(Id INTEGER PRIMARY KEY);  INSERT INTO DataSet VALUES(1);
CREATE TABLE Port(Id INTEGER PRIMARY KEY, DataSetId INTEGER, Name TEXT, TxFrames INTEGER, RxFrames INTEGER);
WITH RECURSIVE c(i) AS (SELECT 1 UNION ALL SELECT i+1 FROM c WHERE i<120)
  INSERT INTO Port(DataSetId,Name,TxFrames,RxFrames) SELECT 1, 'Port //1/' || i, 1000*i, 1000*i - (i % 7) FROM c;
INSERT INTO EotResultViewDefinition(DataSetId,ResultViewType,SqlCommand,ExternalReportCommandLine,Handle,Name,CountQuery)
  VALUES(1,'SQL_GRID','SELECT Name, TxFrames, RxFrames FROM Port WHERE DataSetId = @DataSetId','',100,'Ports',''),
        (1,'SQL_CHART','<instance type="Line"><statistic><title>Rx</title><xQuery>SELECT Id FROM Port</xQuery><yQuery>SELECT RxFrames FROM Port</yQuery></statistic><statistic><title>Tx</title><xQuery>SELECT Id FROM Port</xQuery><yQuery>SELECT TxFrames FROM Port</yQuery></statistic><name>Frames</name><xTitle>Id</xTitle><yTitle>Frames</yTitle><ThreeD>false</ThreeD><backgroundColor>#eeeeee</backgroundColor><plotBackgroundColor>#ffffff</plotBackgroundColor></instance>','',101,'Frames chart',''),
        (1,'EXTERNAL_REPORT','','Default',102,'Report','');
INSERT INTO EotResultNode(DataSetId,ParentHnd,ViewDefinition,Handle,Name,Description) VALUES
  (1,0,0,1,'Results',''),(1,1,100,2,'Port Table',''),(1,1,101,3,'Frames Graph',''),(1,1,102,4,'Summary Report','');
INSERT INTO EotResultNodeParam(ParentHnd,Name,ParamValue) VALUES(2,'@DataSetId','1');
